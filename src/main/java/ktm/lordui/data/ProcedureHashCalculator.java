/*
 * Computes an MD5 fingerprint of a root procedure together with every procedure name reachable
 * from its data elements. getHashCode walks the root's elements through performOperation, which
 * also hands each element's expressions to performExpressionOperation, and that in turn visits
 * every tree node through doOperation. Names found along the way collect in a sorted set. The set
 * is then drained in name order, each resolvable procedure's own hash code is appended, and the
 * joined text is digested into 32 hex characters.
 */
package ktm.lordui.data;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.TreeSet;

import ktm.lordui.data.Operations.DataElementOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomIdentifier;

public class ProcedureHashCalculator implements DataElementOperation,
		TreeExpressionOperation, TreeElementsIterationOperation,
		Comparator<String> {
	private Procedure rootProcedure;
	private TreeSet<String> procSet;
	private LorduiProcedures procedures;

	public ProcedureHashCalculator(Procedure procedure,
			LorduiProcedures procedures) {
		this.rootProcedure = procedure;
		this.procedures = procedures;
		// The set orders names with this class's compare, so duplicates collapse and the
		// concatenation order is stable; a different order would change the final digest.
		this.procSet = new TreeSet<String>(this);
	}

	public String getHashCode(boolean recalculateFlatCodes) {
		rootProcedure.performOperationOnDataElement(this, "");
		// The root is added after the walk, so a root that calls itself still appears once.
		procSet.add(rootProcedure.getFullName());

		StringBuilder stringBuilder = new StringBuilder();
		while (!procSet.isEmpty()) {
			// pollFirst empties the set as it goes, so the set is empty again for a later call.
			String procName = procSet.pollFirst();
			// Names that do not resolve to a procedure contribute nothing to the hash.
			Procedure p = procedures.getProcedure(procName);
			if (p != null) {
				if (recalculateFlatCodes) {
					p.recalculateFlatHashCode();
				}
				stringBuilder.append(p.getProcedureHashCode(false, true));
			}
		}

		String str = stringBuilder.toString();
		try {
			byte[] bytes = str.getBytes("UTF-8");
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(bytes, 0, bytes.length);
			byte[] hashCode = messageDigest.digest();
			// The 1 makes the digest a positive number, and %032x keeps leading zeros, so a digest
			// starting with byte 0x0a yields "0a…" rather than "a…".
			return String.format("%032x", new BigInteger(1, hashCode));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 or UTF-8 is unavailable, so callers can receive null.
		return null;
	}

	private void foundProcedure(String procedureName) {
		if (procSet.contains(procedureName)) {
			return;
		}
		procSet.add(procedureName);
	}

	@Override
	public void performOperation(String fullDataElementPath, Object object) {
		if (object instanceof DataElement) {
			((DataElement) object).performOperationOnExpressions(this, null);
			if (((DataElement) object).getType() == DataElementType.ProcedureElement) {
				// The cast relies on the ProcedureElement type always belonging to a call-by-name
				// element.
				ProcedureCallByNameElement call = (ProcedureCallByNameElement) object;
				foundProcedure(call.getProcedureName());
			}
		}
	}

	@Override
	public void performExpressionOperation(
			AbstractTreeElement expressionTree,
			String expression, LinkedList<Object> path,
			DataElement curElement) {
		// Expressions without a parsed tree are skipped.
		if (expressionTree != null) {
			expressionTree.iterateOverElements(this);
		}
	}

	/**
	 * Collects calls to functions that are not built-in (node type 105 is an
	 * atom identifier).
	 */
	@Override
	public void doOperation(AbstractTreeElement element) {
		// The node-type test comes first so the casts that follow only run on atom identifiers.
		if (element.getNodeType() == 105
				&& ((AtomIdentifier) element).isFunction()
				&& !((AtomIdentifier) element).buildInFunction()) {
			foundProcedure(((AtomIdentifier) element).getName());
		}
	}

	@Override
	public int compare(String s1, String s2) {
		return s1.compareTo(s2);
	}
}
