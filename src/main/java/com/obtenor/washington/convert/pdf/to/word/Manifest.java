/*
 * Exposes the app's custom C2D_MESSAGE permission name as one string constant.
 */
package com.obtenor.washington.convert.pdf.to.word;

public final class Manifest {
  public static final class permission {
    public final static String C2D_MESSAGE = "com.obtenor.washington.convert.pdf.to.word.permission.C2D_MESSAGE";
  }
}
