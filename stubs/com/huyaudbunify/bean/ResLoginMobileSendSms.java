/*
 * Stand-in for the sign-in SDK (not part of this project): the answer to a request for an SMS code.
 */
package com.huyaudbunify.bean;

public class ResLoginMobileSendSms extends ResBase {
}
