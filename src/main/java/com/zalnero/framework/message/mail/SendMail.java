package com.zalnero.framework.message.mail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

import com.zalnero.framework.log.log;

/**
 * 通过SMTP发送邮件. The SMTP port and other mail.smtp.* settings can be given as system
 * properties (e.g. -Dmail.smtp.port=2525); the host is the one passed here.
 */
public class SendMail {
	private static Logger logger = log.getLogger("SendMail");

	private String smtp;
	private String user;
	private String password;
	private Session session;
	private MimeMessage message;
	private Multipart multipart = new MimeMultipart();

	/**
	 * @param smtp smtp地址
	 * @param user 邮箱用户名
	 * @param password 密码
	 */
	public SendMail(String smtp, String user, String password) {
		this.smtp = smtp;
		this.user = user;
		this.password = password;
		Properties props = new Properties();
		props.putAll(System.getProperties());
		props.put("mail.smtp.host", smtp);
		// 服务器提供AUTH时用给定用户认证
		props.put("mail.smtp.auth", "true");
		session = Session.getInstance(props);
		message = new MimeMessage(session);
	}

	/** 设置发件人 */
	public void setMailFrom(String from) throws MessagingException {
		message.setFrom(new InternetAddress(from));
	}

	/** 设置发件日期 */
	public void setSendDate(Date date) throws MessagingException {
		message.setSentDate(date);
	}

	/**
	 * 设置收件人
	 * 
	 * @param mailTo 邮箱地址
	 * @param type "to", "cc" 或 "bcc"
	 */
	public void setMailTo(String[] mailTo, String type) throws MessagingException {
		List<InternetAddress> list = new ArrayList<InternetAddress>();
		for (String to : mailTo) {
			if (to != null && to.trim().length() > 0)
				list.add(new InternetAddress(to.trim()));
		}
		Message.RecipientType rt = Message.RecipientType.TO;
		if ("cc".equalsIgnoreCase(type))
			rt = Message.RecipientType.CC;
		else if ("bcc".equalsIgnoreCase(type))
			rt = Message.RecipientType.BCC;
		message.setRecipients(rt, list.toArray(new InternetAddress[list.size()]));
	}

	/** 设置主题 */
	public void setSubject(String subject) throws MessagingException {
		message.setSubject(subject, "UTF-8");
	}

	/** 添加正文 */
	public void addTextContext(String text) throws MessagingException {
		MimeBodyPart part = new MimeBodyPart();
		part.setText(text, "UTF-8");
		multipart.addBodyPart(part);
	}

	/** 发送邮件 */
	public void sendMail() throws MessagingException {
		message.setContent(multipart);
		message.saveChanges();
		Transport transport = session.getTransport("smtp");
		try {
			transport.connect(smtp, user, password);
			transport.sendMessage(message, message.getAllRecipients());
			logger.info("@mail:send mail success! smtp=" + smtp);
		} finally {
			transport.close();
		}
	}
}
