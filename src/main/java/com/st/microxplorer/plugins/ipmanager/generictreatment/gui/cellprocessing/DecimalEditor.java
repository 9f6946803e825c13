package com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing;

/**
 * 
 * Number editor of the decimal parameters
 *
 */
public class DecimalEditor extends NumberEditor {
}
