package com.nortetix.fmkit;

import com.nortetix.license.client.Registration;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The modal dialog in which the user enters the company name and license key of a plugin.
 */
public class LicenseKeyEntryDialog extends JDialog {

    private final Registration registration;
    private final JTextField companyName = new JTextField(30);
    private final JTextField licenseKey = new JTextField(30);
    private boolean accepted;

    /**
     * Creates the dialog.
     * @param owner  the window that owns the dialog.
     * @param registration  the registration that receives the entered values.
     * @param plugin  the plugin being registered.
     */
    public LicenseKeyEntryDialog(Frame owner, Registration registration, RegisterablePlugin plugin) {
        // The true makes the dialog modal, so setVisible in showDialog blocks until the dialog is
        // disposed or hidden.
        super(owner, "Register " + plugin.getName(), true);
        this.registration = registration;
    }

    /**
     * Shows the dialog and waits until the user closes it. On OK, the entered company name and
     * license key are set on the registration.
     *
     * @param showLicenseKey  whether the dialog has a license key field.
     * @return  <code>true</code> if the user clicked OK.
     */
    public boolean showDialog(boolean showLicenseKey) {
        // Fields start with the registration's current values; Cancel leaves the registration
        // unchanged.
        companyName.setText(registration.getCompanyName());
        licenseKey.setText(registration.getLicenseKey());

        // Zero rows lets the grid grow by need, with labels and fields in two columns.
        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 6));
        fields.add(new JLabel("Company name:"));
        fields.add(companyName);
        if (showLicenseKey) {
            fields.add(new JLabel("License key:"));
            fields.add(licenseKey);
        }
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));

        JButton cancel = new JButton("Cancel");
        // Cancel leaves accepted false, and so does closing the window, since neither sets it.
        cancel.addActionListener(e -> dispose());
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            accepted = true;
            dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancel);
        buttons.add(ok);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in either field acts as OK.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(getOwner());
        // Blocks here because the dialog is modal; the lines below run only after it closes.
        setVisible(true);

        if (accepted) {
            registration.setCompanyName(companyName.getText());
            if (showLicenseKey) {
                // The key is written only when its field was shown, so a hidden field never
                // overwrites the stored key.
                registration.setLicenseKey(licenseKey.getText());
            }
        }
        return accepted;
    }
}
