package com.zalnero.framework.message.mail;

import java.util.Date;

class Mainprogram1 {
	// 发送邮件
	public void sendmail() {
		String smtp = "smtp.mail.example";// smtp地址
		String mailname = "mailuser";// 邮箱用户名
		String mailpsw = "YOUR_PASSWORD";// 密码
		String mailto = "mailuser@mail.example";// 收件人地址
		String mailfrom = "mailuser@mail.example";// 发件人地址
		String mailtitle = "测试邮件标题"; // 邮件标题
		SendMail mymail = new SendMail(smtp, mailname, mailpsw);// 初始化
		// Several recipients can be given in mailto, separated by ';'.
		String[] mto = mailto.split(";");
		try {
			mymail.setMailFrom(mailfrom);// 设置发件人 邮箱地址
			mymail.setSendDate(new Date());// 设置发件日期
			mymail.setMailTo(mto, "to");// 设置 TO 收件人邮箱
			mymail.setSubject(mailtitle);// 设置主题
			mymail.addTextContext("邮件内容");// 设置内容
			mymail.sendMail();
		} catch (Exception ex) {
			// A failed send is only printed to stdout and is not rethrown.
			System.out.println("邮件发送失败！" + ex.toString());
		}
	}
}
