package com.calbenor.model;

/**
 * Wraps a single rules string inside a data object, beside the error state inherited from WsError.
 */
public class WSHelpInfo extends WsError {
    private HelpInfoData data;

    public HelpInfoData getData() {
        return data;
    }

    public static class HelpInfoData {
        private String rules;

        public String getRules() {
            return rules;
        }
    }
}
