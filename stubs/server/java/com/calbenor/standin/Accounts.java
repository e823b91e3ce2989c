package com.calbenor.standin;

/** Accounts of the stand-in server (placeholder; filled by the sign-in work). */
public class Accounts {
}
