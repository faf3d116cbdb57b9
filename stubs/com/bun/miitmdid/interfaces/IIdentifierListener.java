/*
 * Stand-in for the MSA OAID SDK's listener interface, which its maker ships only as an .aar that
 * no registry here serves. Only what this library calls.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
