package com.nortetix.shared;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import org.jetbrains.annotations.Nullable;

/**
 * Various utility functions for dealing with exceptions.
 */
public final class ExceptionUtils {

	private static final Logger log = Logger.getLogger(ExceptionUtils.class.getName());

	private ExceptionUtils() {
	}

	/**
	 * Follows getCause() to the end of the chain. A throwable without a cause is returned as is.
	 */
	public static Throwable getRootCause(Throwable source) {
		while (source.getCause() != null) {
			source = source.getCause();
		}
		return source;
	}

	/**
	 * This can be used to replace the default uncaught exception handler:
	 * <pre>Thread.setDefaultUncaughtExceptionHandler(ExceptionUtils.defaultExceptionHandler);</pre>
	 */
	public static final Thread.UncaughtExceptionHandler defaultExceptionHandler = new Thread.UncaughtExceptionHandler() {

		public void uncaughtException(Thread thread, final Throwable t) {
			final String msg = "Uncaught exception: " + t.toString();
			// Logged before any dialog, so the failure is recorded even when headless or when no
			// root frame is set.
			log.log(Level.SEVERE, msg, t);

			// Swing dialogs cannot be shown without a display. JOptionPane throws
			// HeadlessException there.
			if (!GraphicsEnvironment.isHeadless()) {
				// If there is no root frame assigned yet, we won't attept to do any exception reporting
				if (JOptionPane.getRootFrame() != null) {

					if (EventQueue.isDispatchThread()) {
						ExceptionUtils.reportException(JOptionPane.getRootFrame(), msg, null, t);

					}
					// We are NOT in the event dispatch thread. Delegate to it so as to avoid any deadlocks or trouble.
					else {
						// The dialog is queued on the event dispatch thread, and this handler
						// returns without waiting for it.
						EventQueue.invokeLater(new Runnable() {

							public void run() {
								ExceptionUtils.reportException(JOptionPane.getRootFrame(), msg, null, t);
							}
						});
					}
				}
			}
		}
	};

	/**
	 * Using the specified component, an error dialog showing {@code message} is displayed; if {@code message} is
	 * null, the text of {@code throwable} is shown instead. Not to be used in headless environment
	 * @param c
	 * @param message
	 * @param throwable
	 */
	public static void reportException(Component c, String message, Throwable throwable) {
		reportException(c, message, null, throwable);
	}

	/**
	 * Using the specified component, an error dialog showing {@code message} is displayed; if {@code message} is
	 * null, the text of {@code throwable} is shown instead. Not to be used in headless environment
	 * @param c
	 * @param message
	 * @param title
	 * @param throwable
	 */
	public static void reportException(Component c, String message, @Nullable String title, Throwable throwable) {
		// With a null message, throwable must not be null.
		if (message == null) {
			message = throwable.toString();
		}
		JComponent panel = createFixedWidthHtmlMessage(message, 700);
		JOptionPane.showMessageDialog(c, panel, title, JOptionPane.ERROR_MESSAGE);
	}

	public static JComponent createFixedWidthHtmlMessage(String message, int maxWidth) {
		// Text that already starts with <html> is used unchanged. Other text is escaped so angle
		// brackets and slashes show literally. "<" must be escaped before newlines become <br>, or
		// the break tags would be escaped too.
		if (!message.startsWith("<html>")) {
			message = "<html>" +
					message
							.replace("<", "&lt;")
							.replace(">", "&gt;")
							.replace("\n", "<br>")
							.replace("/", "&#47;")
					+
					"</html>";
		}
		JLabel label = new JLabel(message);
		setPreferredSize(label, maxWidth);
		return label;
	}

	public static void setPreferredSize(JLabel label, int maxWidth) {
		setPreferredSize(label, label.getText(), maxWidth);
	}

	/**
	 * Leaves the size alone when the natural width is below maxWidth. Otherwise the width becomes
	 * maxWidth plus the left and right insets, and the height becomes the wrapped text height plus
	 * the top and bottom insets. For example, maxWidth 700 with 2-pixel side insets gives a width
	 * of 704.
	 */
	public static void setPreferredSize(JComponent c, String text, int maxWidth) {

		// Only need to do this hackery if the text is wider than the max width
		if (c.getPreferredSize().width >= maxWidth) {
			View view = BasicHTML.createHTMLView(c, text);
			//
			// Lay out the text at this width (this doesnt layout
			// at exactly this - so accounting for some padding below)
			//
			view.setSize(maxWidth, view.getPreferredSpan(View.Y_AXIS));

			//
			// Get the height requred to render the text
			//
			float preferredSpan = view.getPreferredSpan(View.Y_AXIS);
			//
			// Finally, set the preferred size on the panel
			//
			Insets insets = c.getInsets();
			int horizontalInset = insets.left + insets.right;
			int verticalInset = insets.top + insets.bottom;

			c.setPreferredSize(new Dimension(maxWidth + horizontalInset,
					(int) preferredSpan + verticalInset));
		}
	}

	public static void reportAndLogException(Level level,
	                                         @Nullable Component c,
	                                         String msg,
	                                         @Nullable String title,
	                                         Throwable t) {
		log.log(level, msg, t);
		reportException(c, msg, title, t);
	}

	public static void reportAndLogException(Level level,
	                                         @Nullable Component c,
	                                         String msg,
	                                         Throwable t) {
		reportAndLogException(level, c, msg, null, t);
	}

	/**
	 * Never returns normally. The return type lets callers write "throw rethrowUnchecked(e)".
	 * Checked exceptions are wrapped, with e as the cause.
	 */
	public static RuntimeException rethrowUnchecked(Exception e) {
		if (e instanceof RuntimeException) {
			throw (RuntimeException) e;
		} else {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Finds the first Throwable that is an instance of {@code exceptionClassToFind}, if any, by walking back from
	 * {@code error} using Throwable.getCause(). If {@code exceptionClassToFind} is never found, null is returned.
	 */
	public static <E extends Throwable> E findInChain(Throwable error,
	                                                  Class<E> exceptionClassToFind) {
		// Subclasses of exceptionClassToFind also match. The match nearest to error is returned.
		for (Throwable result = error; result != null; result = result.getCause()) {
			if (exceptionClassToFind.isAssignableFrom(result.getClass())) {
				return (E) result;
			}
		}
		return null;
	}

}
