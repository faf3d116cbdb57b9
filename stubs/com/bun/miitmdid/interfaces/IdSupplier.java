/*
 * Stand-in for the MSA OAID SDK's id supplier interface, which its maker ships only as an .aar that
 * no registry here serves. Only what this library calls.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
