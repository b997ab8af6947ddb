package sun.geoffery.securitymagazineuser.models;

/**
 * A news channel, as the server's article types give it.
 */
public class ChannelItem {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
