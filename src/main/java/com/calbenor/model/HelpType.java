/*
 * Lists the help kinds, each holding a string equal to its constant name; HelpPlayer parses these
 * names from JSON with valueOf.
 */
package com.calbenor.model;

public enum HelpType {

    SKIP ("SKIP"),
    STOP_TIME ("STOP_TIME"),
    ELIMINATE_ANSWERS ("ELIMINATE_ANSWERS"),
    SHOW_ANSWERS_HIST ("SHOW_ANSWERS_HIST"),
    ELIMINATE_SP_1 ("ELIMINATE_SP_1"),
    ELIMINATE_SP_3 ("ELIMINATE_SP_3"),
    SHOW_ANSWERS_HIST_SP ("SHOW_ANSWERS_HIST_SP");

    private String helpType;

    HelpType(String helpType) {
        this.helpType = helpType;
    }

    public String getDesciption() {
        return this.helpType;
    }

    /**
     * Compares the stored strings, and returns false for null.
     */
    public boolean isType(HelpType helpType) {
        return (helpType != null && helpType.getDesciption().equals(this.helpType));
    }
}
