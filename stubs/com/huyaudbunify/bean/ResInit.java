/*
 * Stand-in for the sign-in SDK (not part of this project): the answer to init.
 */
package com.huyaudbunify.bean;

public class ResInit extends ResBase {
}
