package brilezo;

import java.util.ArrayList;

public final class ResultHolder
{
	private ServerResponse response;
	ServerAction result;

	/**
	 * Keeps only the last action of the response; a null or empty action list yields a fresh
	 * default ServerAction instead of null.
	 */
	public ResultHolder(ServerResponse response) {
		this.response = response;
		ArrayList<ServerAction> resultTypes = response.getActions();
		this.result = null != resultTypes && resultTypes.size() > 0 ? resultTypes.get(resultTypes.size() - 1) : new ServerAction();
	}
	
	public ResultHolder() {
		this.response = null;
		this.result = null;
	}
	
	public final ServerAction getResult()
	{
		return result;
	}
	
	/**
	 * Throws if built with the no-argument constructor, since response stays null.
	 */
	public final String getInfo()
	{
		return response.getView();
	}
	
}
