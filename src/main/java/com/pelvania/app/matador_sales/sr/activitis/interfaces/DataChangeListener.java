/*
 * Callback contract that hands a changed value to implementers as an untyped Object.
 */
package com.pelvania.app.matador_sales.sr.activitis.interfaces;

public interface DataChangeListener {
    void onDataChanged(Object o);
}
