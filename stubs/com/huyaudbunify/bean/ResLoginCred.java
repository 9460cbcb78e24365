/*
 * Stand-in for the sign-in SDK (not part of this project): the answer to a credential or H5-data login.
 */
package com.huyaudbunify.bean;

public class ResLoginCred extends ResBase {
}
