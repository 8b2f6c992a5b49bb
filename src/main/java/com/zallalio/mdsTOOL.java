package com.zallalio;

public class mdsTOOL {

  /** Creates a new instance of mdsTOOL */
  public mdsTOOL() {

  }

  public static void main(String[] args) {
    mdsTOOL tool = new mdsTOOL();
  }

}
