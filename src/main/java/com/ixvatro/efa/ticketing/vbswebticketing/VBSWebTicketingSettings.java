package com.ixvatro.efa.ticketing.vbswebticketing;

/**
 * The web shop customer's e-mail and password, kept once the login dialog has checked them.
 */
public class VBSWebTicketingSettings
{
	private String email;
	private String password;

	public String getEmail()
	{
		return email;
	}

	public String getPassword()
	{
		return password;
	}

	public void setCredentials(String email, String password)
	{
		this.email = email;
		this.password = password;
	}
}
