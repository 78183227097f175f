package com.nortetix.fmkit;

/**
 * A plugin with settings. FileMaker calls <code>configure()</code> when the user clicks
 * the plugin's Configure button.
 */
public interface Configurable {

    /**
     * Shows the plugin's configuration.
     */
    void configure();
}
