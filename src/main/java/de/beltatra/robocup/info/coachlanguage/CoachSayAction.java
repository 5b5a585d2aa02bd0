/*
 * Holds one coach say message whose kind is tracked by messageType. Each payload setter, and
 * addDefine, switches messageType to match, so the last one called decides which payload toString
 * writes. Payloads stored earlier stay in their fields but are ignored. toString wraps the chosen
 * payload in "(say ...)".
 */
package de.beltatra.robocup.info.coachlanguage;

import java.util.LinkedList;

import de.beltatra.robocup.info.coachlanguage.TypeConstants.MESSAGETYPE;

/**
 * CoachSayAction
 * 
 */
public class CoachSayAction {

	private static final long serialVersionUID = 1L;
	/**
	 * With INIT, toString gives "(say empty)".
	 */
	private MESSAGETYPE messageType = MESSAGETYPE.INIT;
	private String freeformMessage = "";
	private RuleMessage ruleMessage = null;
	private AdviceMessage adviceMessage = null;
	private InfoMessage infoMessage = null;
	private MetaMessage metaMessage = null;
	private DeleteMessage deleteMessage = null;
	private LinkedList<DefineMessage> defineList = new LinkedList<DefineMessage>();

	/** @return the messageType */
	public MESSAGETYPE getMessageType() {
		return messageType;
	}

	/** @param messageType
	 *            the messageType to set */
	public void setMessageType(MESSAGETYPE messageType) {
		this.messageType = messageType;
	}

	/** @return the ruleMessage */
	public RuleMessage getRuleMessage() {
		return ruleMessage;
	}

	/** @param ruleMessage
	 *            the ruleMessage to set */
	public void setRuleMessage(RuleMessage ruleMessage) {
		this.ruleMessage = ruleMessage;
		messageType = MESSAGETYPE.RULE;
	}

	/**
	 * @return the freeformMessage
	 */
	public String getFreeformMessage() {
		return freeformMessage;
	}

	/**
	 * @param freeformMessage
	 */
	public void setFreeformMessage(String freeformMessage) {
		// strip surrounding quotes
		if (freeformMessage.startsWith("\"")) {
			// When the text starts with a quote, its first and last characters are dropped, so
			// "\"go\"" becomes go; toString adds the quotes back.
			freeformMessage = freeformMessage.substring(1,
					freeformMessage.length() - 1);
		}
		this.freeformMessage = freeformMessage;
		messageType = MESSAGETYPE.FREEFORM;
	}

	/**
	 * @param define
	 */
	public void addDefine(DefineMessage define) {
		defineList.add(define);
		// Defines accumulate across calls, so several calls build one define clause.
		messageType = MESSAGETYPE.DEFINE;
	}

	/**
	 * @return the defineList
	 */
	public LinkedList<DefineMessage> getDefineList() {
		return defineList;
	}

	/**
	 * @param defineList
	 */
	public void setDefineList(LinkedList<DefineMessage> defineList) {
		// Replaces the list reference itself, so entries added earlier through addDefine are no
		// longer used.
		this.defineList = defineList;
		messageType = MESSAGETYPE.DEFINE;
	}

	/** @return the adviceMessage */
	public AdviceMessage getAdviceMessage() {
		return adviceMessage;
	}

	/** @param adviceMessage
	 *            the adviceMessage to set */
	public void setAdviceMessage(AdviceMessage adviceMessage) {
		this.adviceMessage = adviceMessage;
		messageType = MESSAGETYPE.ADVICE;
	}

	/** @return the infoMessage */
	public InfoMessage getInfoMessage() {
		return infoMessage;
	}

	/** @param infoMessage
	 *            the infoMessage to set */
	public void setInfoMessage(InfoMessage infoMessage) {
		this.infoMessage = infoMessage;
		messageType = MESSAGETYPE.INFO;
	}

	/** @return the metaMessage */
	public MetaMessage getMetaMessage() {
		return metaMessage;
	}

	/** @param metaMessage
	 *            the metaMessage to set */
	public void setMetaMessage(MetaMessage metaMessage) {
		this.metaMessage = metaMessage;
		messageType = MESSAGETYPE.META;
	}

	/** @return the deleteMessage */
	public DeleteMessage getDeleteMessage() {
		return deleteMessage;
	}

	/** @param deleteMessage
	 *            the deleteMessage to set */
	public void setDeleteMessage(DeleteMessage deleteMessage) {
		this.deleteMessage = deleteMessage;
		messageType = MESSAGETYPE.DELETE;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("(say ");
		// Expects the payload for the current type to be set: calling setMessageType alone leaves
		// that field null, and toString then throws NullPointerException.
		switch (messageType) {
		case INIT:
			buf.append("empty");
			break;
		case FREEFORM:
			buf.append("(freeform " + "\"" + freeformMessage + "\")");
			break;
		case RULE:
			buf.append(ruleMessage.toString());
			break;
		case DELETE:
			buf.append(deleteMessage.toString());
			break;
		case DEFINE:
			buf.append("(define");
			// Two defines d1 and d2 give "(define d1 d2)", each preceded by a space.
			for (DefineMessage dm : defineList) {
				buf.append(" " + dm.toString());
			}
			buf.append(")");
			break;
		case META:
			buf.append(metaMessage.toString());
			break;
		case ADVICE:
			buf.append(adviceMessage.toString());
			break;
		case INFO:
			buf.append(infoMessage.toString());
			break;
		}
		// Closes the "(say " opened above for every message type.
		buf.append(")");
		return buf.toString();
	}
}
