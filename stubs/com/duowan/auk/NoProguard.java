/*
 * Replacement for the Ark framework's marker of classes kept by name (the library is not part of
 * this project).
 */
package com.duowan.auk;

public interface NoProguard {
}
