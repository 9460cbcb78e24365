/*
 * Stand-in for the sign-in SDK (not part of this project): the answer to a phone and SMS code login.
 */
package com.huyaudbunify.bean;

public class ResLoginPhoneSms extends ResBase {
}
