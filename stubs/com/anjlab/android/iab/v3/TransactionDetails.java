/* Stand-in for the in-app billing library (a billing service, not rebuilt): a purchase's details. */
package com.anjlab.android.iab.v3;

/**
 * Empty here; the library's class carries the purchase's details.
 */
public class TransactionDetails {
}
