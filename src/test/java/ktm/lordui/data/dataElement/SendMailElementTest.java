package ktm.lordui.data.dataElement;

import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

/** The mail step sends through plain SMTP to a GreenMail server on localhost. */
class SendMailElementTest {
	@RegisterExtension
	static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	@TempDir
	Path dir;

	@Test
	void sendsAMailThroughSmtp() throws Exception {
		SendMailElement mail = with(new SendMailElement(), "\"lordui@example.test\"", "\"user@example.test\"",
				"\"Report \" + (40 + 2)", "\"All steps passed\"");
		mail.setValue(SendMailElement.COLLECTION_PROP_KEY, 0, "mail.smtp.host");
		mail.setValue(SendMailElement.COLLECTION_PROP_VALUE, 0, "\"127.0.0.1\"");
		mail.setValue(SendMailElement.COLLECTION_PROP_KEY, 1, "mail.smtp.port");
		mail.setValue(SendMailElement.COLLECTION_PROP_VALUE, 1, "\"" + smtp.getSmtp().getPort() + "\"");
		new StepProject().procedure("Main", mail).run(dir, "Main", 20000);

		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		MimeMessage received = smtp.getReceivedMessages()[0];
		assertEquals("Report 42", received.getSubject());
		assertEquals("lordui@example.test", received.getFrom()[0].toString());
		assertEquals("user@example.test", received.getAllRecipients()[0].toString());
		assertTrue(GreenMailUtil.getBody(received).contains("All steps passed"));
	}
}
