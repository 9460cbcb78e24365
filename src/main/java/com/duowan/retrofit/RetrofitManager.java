/*
 * Declares an empty public class with no fields or methods.
 */
package com.duowan.retrofit;

public class RetrofitManager {
}
