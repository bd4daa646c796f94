package com.ixvatro.efa.ticketing;

/**
 * Where a backend keeps the tickets it bought; handed to MobileTicketing.initStorageBackend.
 */
public class TicketingStorageManager
{
}
