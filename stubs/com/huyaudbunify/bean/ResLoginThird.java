/*
 * Stand-in for the sign-in SDK (not part of this project): the answer to a third-party login.
 */
package com.huyaudbunify.bean;

public class ResLoginThird extends ResBase {
}
