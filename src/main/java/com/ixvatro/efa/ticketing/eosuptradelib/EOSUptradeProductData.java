/*
 * Holds one product's ticket data as plain mutable properties: identifiers for comfort level,
 * customer type, product, owner and tariff level, plus a currency, a price, a quantity, tariff
 * zones, a validity start, and start, via and destination locations. Nothing is validated or
 * derived. Each setter stores its argument and each getter returns it unchanged, so callers can
 * fill the object through setters and read it back through getters in any order.
 */
package com.ixvatro.efa.ticketing.eosuptradelib;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class EOSUptradeProductData {

	/**
	 * All fields start as null, or 0 for tmsQuantity, until their setter is called; no constructor
	 * fills them.
	 */
	private String tmsComfortLevelIdentifier;
	private String tmsCurrency;
	private String tmsCustomerTypeIdentifier;
	private EOSUptradeLocation tmsDestinationLocation;
	private BigDecimal tmsPrice;
	private String tmsProductIdentifier;
	private String tmsProductOwnerIdentifier;
	private int tmsQuantity;
	private EOSUptradeLocation tmsStartLocation;
	private String tmsTariffLevelIdentifier;
	private List<String> tmsTariffZoneIdentifiers;
	private Date tmsValidityBegin;
	private EOSUptradeLocation tmsViaLocation;
	
	public String getTMSComfortLevelIdentifier() {
		return tmsComfortLevelIdentifier;
	}
	
	public String getTMSCurrency() {
		return tmsCurrency;
	}
	
	public String getTMSCustomerTypeIdentifier() {
		return tmsCustomerTypeIdentifier;
	}
	
	/**
	 * The three location getters drop the TMS prefix their setters carry, so
	 * setTMSDestinationLocation pairs with getDestinationLocation.
	 */
	public EOSUptradeLocation getDestinationLocation() {
		return tmsDestinationLocation;
	}
	
	public BigDecimal getTMSPrice() {
		return tmsPrice;
	}
	
	public String getTMSProductIdentifier() {
		return tmsProductIdentifier;
	}
	
	public String getTMSProductOwnerIdentifier() {
		return tmsProductOwnerIdentifier;
	}
	
	public int getTMSQuantity() {
		return tmsQuantity;
	}
	
	public EOSUptradeLocation getStartLocation() {
		return tmsStartLocation;
	}
	
	public String getTMSTariffLevelIdentifier() {
		return tmsTariffLevelIdentifier;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it show up in this object;
	 * getTMSValidityBegin does the same with its Date.
	 */
	public List<String> getTMSTariffZoneIdentifiers() {
		return tmsTariffZoneIdentifiers;
	}
	
	public Date getTMSValidityBegin() {
		return tmsValidityBegin;
	}
	
	public EOSUptradeLocation getViaLocation() {
		return tmsViaLocation;
	}
	
	public void setTMSComfortLevelIdentifier(String tmsComfortLevelIdentifier) {
		this.tmsComfortLevelIdentifier = tmsComfortLevelIdentifier;
	}
	public void setTMSCurrency(String tmsCurrency) {
		this.tmsCurrency = tmsCurrency;
	}
	public void setTMSCustomerTypeIdentifier(String tmsCustomerTypeIdentifier) {
		this.tmsCustomerTypeIdentifier = tmsCustomerTypeIdentifier;
	}
	public void setTMSDestinationLocation(EOSUptradeLocation tmsDestinationLocation) {
		this.tmsDestinationLocation = tmsDestinationLocation;
	}
	public void setTMSPrice(BigDecimal tmsPrice) {
		this.tmsPrice = tmsPrice;
	}
	public void setTMSProductIdentifier(String tmsProductIdentifier) {
		this.tmsProductIdentifier = tmsProductIdentifier;
	}
	public void setTMSProductOwnerIdentifier(String tmsProductOwnerIdentifier) {
		this.tmsProductOwnerIdentifier = tmsProductOwnerIdentifier;
	}
	/**
	 * Any int is stored as given, including zero or negative counts.
	 */
	public void setTMSQuantity(int tmsQuantity) {
		this.tmsQuantity = tmsQuantity;
	}
	public void setTMSStartLocation(EOSUptradeLocation tmsStartLocation) {
		this.tmsStartLocation = tmsStartLocation;
	}
	public void setTMSTariffLevelIdentifier(String tmsTariffLevelIdentifier) {
		this.tmsTariffLevelIdentifier = tmsTariffLevelIdentifier;
	}
	/**
	 * Keeps the caller's list rather than a copy, so later edits by the caller change this
	 * object's zones.
	 */
	public void setTMSTariffZoneIdentifiers(List<String> tmsTariffZoneIdentifiers) {
		this.tmsTariffZoneIdentifiers = tmsTariffZoneIdentifiers;
	}
	public void setTMSValidityBegin(Date tmsValidityBegin) {
		this.tmsValidityBegin = tmsValidityBegin;
	}
	public void setTMSViaLocation(EOSUptradeLocation tmsViaLocation) {
		this.tmsViaLocation = tmsViaLocation;
	}
}
