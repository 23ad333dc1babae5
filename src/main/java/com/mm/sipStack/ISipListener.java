/*
 * Declares the callbacks for registration status and result, incoming and outgoing call status,
 * hang-up and outcall results; each carries an index.
 */
package com.mm.sipStack;

public interface ISipListener {
	public void onRegisterStatus(int index, int status);
	public void onRegisterResult(int index, String phoneNumber, int result);

	public int isCarryPAI(int index, int cid);

	public void onCallingIncallback(int index, int cid, String businessNumber, int status);
	public void onCallingOutcallback(int index, int cid, String businessNumber, int status);

	public void onCallingByecallback(int index, int cid, String phoneNumber, int action);

	public void onOutcallCallback(int index, int cid, String phoneNumber, String sid, int result);

	/**
	 * Differs from onOutcallCallback only in letter case and in having no sid argument.
	 */
	public void onOutcallcallback(int index, int cid, String phoneNumber, int result);
}
