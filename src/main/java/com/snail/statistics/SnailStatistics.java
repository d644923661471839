/*
 * Holds one process-wide switch that is read whenever a sent hit may be archived.
 */
package com.snail.statistics;

public class SnailStatistics {
	/** When on, each sent hit is also kept in the send table. Off by default. */
	public static boolean sSaveSendData = false;
}
