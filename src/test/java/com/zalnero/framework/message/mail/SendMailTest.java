package com.zalnero.framework.message.mail;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Arrays;
import java.util.Date;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 29: a mail sent through SendMail to an SMTP test server on this machine.
 */
public class SendMailTest {
	private GreenMail server;

	@Before
	public void start() {
		// Uses port 3925 on loopback. Each test gets a fresh server, so received messages never
		// carry over from one test to the next.
		server = new GreenMail(new ServerSetup(3925, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		server.start();
		// The account SendMail logs in with: login sender, password secret.
		server.setUser("sender@mail.example", "sender", "secret");
		// The SendMail constructor takes no port, so the port is supplied through this system
		// property, which stop clears.
		System.setProperty("mail.smtp.port", "3925");
	}

	@After
	public void stop() {
		System.clearProperty("mail.smtp.port");
		server.stop();
	}

	private static SendMail mail(String password) throws Exception {
		SendMail m = new SendMail("127.0.0.1", "sender", password);
		m.setMailFrom("sender@mail.example");
		m.setSendDate(new Date());
		// Splitting on ";" leaves a space in front of the second address.
		m.setMailTo("a@mail.example; b@mail.example".split(";"), "to");
		m.setMailTo(new String[] { "c@mail.example" }, "cc");
		m.setSubject("测试邮件标题");
		m.addTextContext("邮件内容");
		return m;
	}

	@Test
	public void sendsToEveryRecipient() throws Exception {
		mail("secret").sendMail();
		MimeMessage[] got = server.getReceivedMessages();
		// GreenMail keeps one copy per recipient, so two To addresses and one Cc give 3 messages.
		assertEquals(3, got.length);
		MimeMessage m = got[0];
		assertEquals("测试邮件标题", m.getSubject());
		assertEquals("[a@mail.example, b@mail.example]", Arrays.toString(m.getRecipients(Message.RecipientType.TO)));
		assertEquals("[c@mail.example]", Arrays.toString(m.getRecipients(Message.RecipientType.CC)));
		// The text is the first body part of a multipart message.
		assertEquals("邮件内容", ((MimeMultipart) m.getContent()).getBodyPart(0).getContent());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try {
			mail("wrong").sendMail();
			fail();
		} catch (AuthenticationFailedException e) {
			// Nothing reaches the server when the login fails.
			assertEquals(0, server.getReceivedMessages().length);
		}
	}
}
