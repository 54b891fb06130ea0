/*
 * Receives the MSA SDK's OAID, or an empty string when unavailable.
 */
package com.selsalio.tools.interfaces;

public interface IMsaListener {
    void result(String oaid);
}
