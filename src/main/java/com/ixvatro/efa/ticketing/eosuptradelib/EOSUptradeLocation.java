package com.ixvatro.efa.ticketing.eosuptradelib;

/**
 * A start, via or destination location of EOSUptradeProductData.
 */
public class EOSUptradeLocation
{
}
