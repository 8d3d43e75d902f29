/*
 * Read-only nested holder: Consent wraps Data, which holds the EEA flag and an Account with the
 * privacy page URL. Callers reach the URL through getData().getAccount().getUrlPp(), and any of
 * these steps returns null when it was never filled.
 */
package com.welnofen.camscanner.datalayers.model;

/**
 * The consent server's answer: whether the user is in the EEA and the account's privacy page.
 */
public class Consent {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Defaults to false when the value is absent.
         */
        private boolean eeaUser;
        private Account account;

        public boolean isEeaUser() {
            return eeaUser;
        }

        public Account getAccount() {
            return account;
        }
    }

    public static class Account {
        private String urlPp;

        public String getUrlPp() {
            return urlPp;
        }
    }
}
