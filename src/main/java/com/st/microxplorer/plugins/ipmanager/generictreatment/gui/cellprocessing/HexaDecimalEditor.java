package com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing;

/**
 * 
 * Number editor of the hexadecimal parameters
 *
 */
public class HexaDecimalEditor extends NumberEditor {
}
