/*
 * Holds one question-and-answer pair with the names and dates of the asker and the answerer. All
 * fields are strings that start empty, so unset fields read as blank rather than null.
 */
package com.zalrorix.biztwitter_package251.entity.interaction.faq;

/**
 * 问答条目
 */
public class FAQListItem {
	private String id = "";
	private String askName = "";
	private String askDate = "";
	private String ask = "";
	/**
	 * answer, answerName and answerDate are set independently. Nothing here keeps them consistent,
	 * so an answer can exist without a name or a date.
	 */
	private String answer = "";
	private String answerName = "";
	private String answerDate = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAskName() {
		return askName;
	}

	public void setAskName(String askName) {
		this.askName = askName;
	}

	public String getAskDate() {
		return askDate;
	}

	public void setAskDate(String askDate) {
		this.askDate = askDate;
	}

	public String getAsk() {
		return ask;
	}

	public void setAsk(String ask) {
		this.ask = ask;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswerName() {
		return answerName;
	}

	public void setAnswerName(String answerName) {
		this.answerName = answerName;
	}

	public String getAnswerDate() {
		return answerDate;
	}

	public void setAnswerDate(String answerDate) {
		this.answerDate = answerDate;
	}
}
