package com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing;

/**
 * 
 * Number editor of the integer parameters
 *
 */
public class IntegerEditor extends NumberEditor {
}
