/*
 * Application subclass that adds nothing to the platform's default behaviour.
 */
package com.ixvatro.BOGCompanion;

import android.app.Application;

public class BOGCompanion extends Application
{
}
