/*
 * Empty class; its one constructor takes no arguments and does nothing.
 */
package com.quanotor.data;

public class QuanoTorViews
{
  public QuanoTorViews()
  {
  }
}
