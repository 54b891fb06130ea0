/*
 * Receives the lookup chain's OAID, which may be empty.
 */
package com.selsalio.tools.interfaces;

/**
 * OAID返回
 */
public interface IOAIDListener {
    void result(String oaid);
}
