/*
 * Entry point that sends one mail using Mainprogram1's fixed settings.
 */
package com.zalnero.framework.message.mail;

public class newSendMail {
	public static void main(String args[]) {
		Mainprogram1 w1 = new Mainprogram1();
		w1.sendmail();
	}
}
