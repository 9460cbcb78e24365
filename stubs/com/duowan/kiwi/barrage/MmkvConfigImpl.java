/*
 * Stand-in for the barrage renderer's settings store (not part of this project).
 */
package com.duowan.kiwi.barrage;

public class MmkvConfigImpl {
}
