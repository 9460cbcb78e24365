/*
 * Stand-in for the sign-in SDK (not part of this project): the credential it keeps for an account
 * that has signed in.
 */
package com.huyaudbunify.bean;

public class ResGetCred {
    private final String cred;

    public ResGetCred(String cred) {
        this.cred = cred;
    }

    public String getCred() {
        return cred;
    }
}
