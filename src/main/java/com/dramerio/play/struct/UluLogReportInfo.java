package com.dramerio.play.struct;

/**
 * Log-report settings handed to JAYNetPlay.setLogReport; nothing in the app sets any.
 */
public class UluLogReportInfo {
}
