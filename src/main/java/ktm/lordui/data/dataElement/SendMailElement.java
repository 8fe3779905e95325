/*
 * Mail element that evaluates body and topic expressions and sends a message through JavaMail.
 * Connection settings come from a two-column collection of property keys and value expressions,
 * which is evaluated into a fresh Properties object on each send. Sender and recipient are
 * evaluated from fields. The message is a multipart with a text part and optional file
 * attachments; any send failure is rethrown as a RuntimeException, which run hands to the error
 * manager. Loading converts older files, whose first stored value was the server host, into a
 * mail.smtp.host collection row.
 */
package ktm.lordui.data.dataElement;

import io.OpenByteBuffer;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import ktm.lordui.ErrorManager;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.player.Player;

import elteMex.Version;

/**Sends mail via SMTP server
 */
public class SendMailElement extends DataElementGeneric {
    public static final int FIELD_MAIL_FROM=0;
    public static final int FIELD_MAIL_TO=1;
    public static final int FIELD_TOPIC=2;
    public static final int FIELD_BODY=3;
    
    public static final int COLLECTION_PROP_KEY=0;
    public static final int COLLECTION_PROP_VALUE=1;
    
    private static final DataElementFieldDefinition mailFrom=new DataElementFieldDefinition("Mail From", ObjectTypeEnum.Expression, "\"sender@mail.address.com\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 38)));
    private static final DataElementFieldDefinition mailTo=new DataElementFieldDefinition("Mail To", ObjectTypeEnum.Expression, "\"target@mail.address.com\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 38)));
    private static final DataElementFieldDefinition mailTopic=new DataElementFieldDefinition("Mail Topic", ObjectTypeEnum.Expression, "\"Mail title\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 38)));
    private static final DataElementFieldDefinition mailBody=new DataElementFieldDefinition("Mail Body", ObjectTypeEnum.Expression, "\"Mail body\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 38)));
    /**
     * The key column holds a plain string, default mail.key, which is used as the property name
     * exactly as stored, without evaluation.
     */
    private static final DataElementFieldDefinition propertiesKey=new DataElementFieldDefinition("Properties Key", ObjectTypeEnum.String, "mail.key");
    /**
     * The value column is an expression, evaluated against memory on each send.
     */
    private static final DataElementFieldDefinition propertiesValue=new DataElementFieldDefinition("Properties Value", ObjectTypeEnum.Expression, "\"Value\"");

    public DataElementFieldDefinition getCollectionDefinition(int collectionNo) {
        switch(collectionNo) {
            case 0:
                return propertiesKey;
            case 1:
                return propertiesValue;
        }
        // Only columns 0 and 1 exist; any other index throws.
        throw new RuntimeException(collectionNo+"");
    }
    public int getCollectionFieldsCount() {
        return 2;
    }
    public DataElementType getType() {
        return DataElementType.Mail;
    }
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case FIELD_MAIL_FROM:
                return mailFrom;
            case FIELD_MAIL_TO:
                return mailTo;
            case FIELD_TOPIC:
                return mailTopic;
            case FIELD_BODY:
                return mailBody;
        }
        throw new RuntimeException(no+"");
    }
    public int getFieldsCount() {
        return 4;
    }
    public void open(OpenByteBuffer obb) throws IOException {
        if (obb.fileVersion().olderThan(1, 2, 38)) {
            // Files before 1.2.38 store the host value first, so the first two reads land in the
            // from and to slots only temporarily.
            readField((OpenByteBufferLordui)obb, FIELD_MAIL_FROM);
            readField((OpenByteBufferLordui)obb, FIELD_MAIL_TO);
            // Field 0's value and parse tree are kept as the host before the next reads overwrite
            // both slots.
            Object SMTPExp=getValue(0);
            AbstractTreeElement SMTPTree=getTree(0);
            // These four reads load the real sender, recipient, topic and body fields.
            readField((OpenByteBufferLordui)obb, FIELD_MAIL_FROM);
            readField((OpenByteBufferLordui)obb, FIELD_MAIL_TO);
            readField((OpenByteBufferLordui)obb, FIELD_TOPIC);
            readField((OpenByteBufferLordui)obb, FIELD_BODY);
            // Row 0 of the collection is built by hand: the key is the fixed property name with a
            // matching atom tree, and the value is the saved host expression with its tree.
            setValue(COLLECTION_PROP_KEY, 0, "mail.smtp.host");
            setTree(COLLECTION_PROP_KEY, 0, new AtomValue("mail.smtp.host", ObjectTypeEnum.String));
            setValue(COLLECTION_PROP_VALUE, 0, SMTPExp);
            setTree(COLLECTION_PROP_VALUE, 0, SMTPTree);
        } else {
            super.open(obb);
        }
    }
    public void run(Player player, Memory memory) {
        try {
        // Body and topic are evaluated here, while sender, recipient and properties are evaluated
        // inside sendMail; run passes no attachments.
        String body=calculateString(FIELD_BODY, memory);
        String topic=calculateString(FIELD_TOPIC, memory);
        sendMail(body, topic, null, memory);
        } catch (Exception e) {
        // Any failure, including the RuntimeException that sendMail rethrows, is reported through
        // the error manager instead of propagating.
        ErrorManager.errorAppeared(memory, e);        }
    }
    
    
    /**Sends mail to given user. Parameters read from program memory
     * @param mailText mail body
     * @param topic
     * @param attachmentFiles
     */
    public void sendMail (String mailText, String topic, File attachmentFiles[], Memory state) {
        Properties props = new Properties();
        // Rows are read by index up to the key column size, so each key row needs a matching value
        // row. Values are converted with toString before insertion.
        for (int i=0; i<getCollectionSize(COLLECTION_PROP_KEY); i++) {
            String key=getCollectionValue(COLLECTION_PROP_KEY, i).toString();
            String value=calculateCollectionValue(COLLECTION_PROP_VALUE, i, state).toString();
            props.put(key, value);
        }
        String mailFrom = calculateString(FIELD_MAIL_FROM, state);
        String mailTo=calculateString(FIELD_MAIL_TO, state);
        // A new session is created for each send from these properties, with no authenticator.
        Session session = Session.getInstance(props, null);
        session.setDebug(false);
       try {
            // create a message
            Message msg = new MimeMessage(session);
            InternetAddress addressFrom = new InternetAddress(mailFrom);
            msg.setFrom(addressFrom);
            // Only one recipient is set: the evaluated To text is parsed as a single address.
            InternetAddress[] address = {new InternetAddress(mailTo)};
            msg.setRecipients(Message.RecipientType.TO, address);
            msg.setSubject(topic);
            msg.setSentDate(new Date());
            // create and fill the first message part
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText(mailText);
            // create the Multipart and add its parts to it
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);

            if (attachmentFiles!=null) {
                for (int i = 0; i < attachmentFiles.length; i++) {
                    // Each attachment that exists and is readable becomes its own part, named
                    // after the file. Other files are skipped, and a part that fails to build is
                    // dropped without stopping the send.
                    if (attachmentFiles[i].exists() && attachmentFiles[i].canRead()) {
                        try {
                            messageBodyPart = new MimeBodyPart();
                            DataSource source = new FileDataSource(attachmentFiles[i]);
                            messageBodyPart.setDataHandler(new DataHandler(source));
                            messageBodyPart.setFileName(attachmentFiles[i].getName());
                            multipart.addBodyPart(messageBodyPart);
                        } catch (Exception e) {
                            // nie dodalo zalacznika - ale wysylamy dalej
                        }
                    }
                }
            }

            // add the Multipart to the message
            msg.setContent(multipart);
            // send the message
            Transport.send(msg);
        } catch (Exception mex) {
            System.out.println(mex.getMessage());
            mex.printStackTrace();
            // After printing, the failure is wrapped and rethrown so the caller sees it.
            throw new RuntimeException(mex);
        }
   }

    public int[] getRequiredNativeElements() {
        return new int[]{103};
    }
}
