/*
 * Reads one line of text from a socket held in a script variable and stores it as a String
 * variable, or runs the OnTimeout procedure when nothing arrives. run resolves the Socket field to
 * a SocketObject and then polls its shared reader every 50 ms. As soon as data is ready, it reads
 * characters up to the first line break and writes them to the variable named by the target field,
 * in global or local memory as the boolean field says. If no data comes within about a second, no
 * variable is written and procedure 0 runs instead.
 */
package ktm.lordui.data.dataElement.comunication.socket;

import java.io.BufferedReader;
import java.io.IOException;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class ReadFromSocketDataElement extends DataElementGenericElementOwner {

	/**
	 * These indices are passed to getField and to the calculate and get helpers; they must match
	 * the switch in getField and the count of 3 from getFieldsCount.
	 */
	public static final int FIELD_SOCKET=0;
	public static final int FIELD_VARIABLENAME=1;
	public static final int FIELD_VARIABLEISGLOBAL=2;
	
	private static final DataElementProcedureDefinition onTimeout=new DataElementProcedureDefinition("OnTimeout"); //$NON-NLS-1$

	private static final DataElementFieldDefinition socket=new DataElementFieldDefinition("Socket", ObjectTypeEnum.Expression, "socketVariable"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final DataElementFieldDefinition variableName=new DataElementFieldDefinition("Target variable", ObjectTypeEnum.Expression, "\"receivedMessage\""); //$NON-NLS-1$ //$NON-NLS-2$
	private static final DataElementFieldDefinition variableIsGlobal;
	static {
		variableIsGlobal = new DataElementFieldDefinition("Variable is global", ObjectTypeEnum.Boolean, Boolean.valueOf(false)); //$NON-NLS-1$
	}

	public ReadFromSocketDataElement(AutoclickerData data) {
		super(data);
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch (fieldId) {
		case FIELD_SOCKET:
			return socket;
		case FIELD_VARIABLENAME:
			return variableName;
		case FIELD_VARIABLEISGLOBAL:
			return variableIsGlobal;
		}
		throw new RuntimeException(""+fieldId); //$NON-NLS-1$
	}

	@Override
	public DataElementProcedureDefinition getProcedureDefinition(int id) {
		// Every id maps to the single OnTimeout procedure, which is why getProceduresCount reports
		// 1 and run calls getProcedure(0).
		return onTimeout;
	}

	@Override
	public int getProceduresCount() {
		return 1;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.ReadFromSocket;
	}

	@Override
	public void run(Player player, Memory memory) {
		ClickerObjectInterface object=calculateObject(FIELD_SOCKET, memory);
		if (object==null) {
			throw new AutoclickerRuntimeException(LangSupportEngine.socketNotFound(getString(FIELD_SOCKET)));
		}
		Object socketObj=object.getValue();
		// The variable exists but holds something other than a SocketObject, for example a String,
		// so the read cannot go on.
		if (!(socketObj instanceof SocketObject)) {
			throw new AutoclickerRuntimeException(LangSupportEngine.expectedSocketFound(getString(FIELD_SOCKET), socket.toString()));
		}
		try {
			// modifiedSentence holds the last character read and reply collects the line; the
			// inner loop tests for an empty reply so the first character is read before
			// modifiedSentence has a real value.
			char modifiedSentence = ' ';
			int counter=0;
			String reply="";
			BufferedReader inFromServer = ((SocketObject)socketObj).getInFromServer();
			while (true) {
				if (inFromServer.ready()) {
					// read until the first line break or until no more data is available
					while (inFromServer.ready() && (reply.length()==0 || modifiedSentence!='\n')) {
						// A line like "ok\n" is read as 'o', 'k', '\n', and the loop stops with
						// reply "ok\n", so the stored value keeps its line break; if the sender
						// pauses mid-line, only the part already available is stored.
						modifiedSentence = (char)(inFromServer.read());
						reply=reply+modifiedSentence;
					}
					String fullName=calculateString(FIELD_VARIABLENAME, memory);
					memory.setVariable(new ClickerObject(ObjectTypeEnum.String, reply, fullName), getBoolean(FIELD_VARIABLEISGLOBAL));
					break;
				} else {
					// wait up to about one second (20 x 50 ms) for data
					Thread.sleep(50);
					counter++;
					// The check comes after the increment, so the timeout fires on the 21st empty
					// poll, about 1050 ms after the first.
					if (counter>20) {
						// Null marks the timeout case and differs from an empty string, which the
						// read branch never produces because it reads at least one character.
						reply=null;
						break;
					}
				}
			}
			if (reply==null) {
				// On this path no variable is written, so any value left by an earlier read is not
				// replaced.
				getProcedure(0).run(player, memory, true);
			}
		} catch (IOException e) {
			throw new AutoclickerRuntimeException( e );
		} catch (InterruptedException e) {
			throw new AutoclickerRuntimeException( e );
		}
	}

}
