/*
 * A serializable holder for one article from the server. DetailsNewsActivity receives it as an
 * intent extra, which needs Serializable. Only some fields have getters. The others are filled
 * through their setters and carried along when the object is serialized.
 */
package sun.geoffery.securitymagazineuser.models;

import java.io.Serializable;

/**
 * An article, as the server's article lists and banners give it.
 */
public class Article implements Serializable {
	private int article_id;
	private String author_id;
	/**
	 * HTML that DetailsNewsActivity passes to its web view as page data.
	 */
	private String content;
	/**
	 * The image URL bound in MyNewsAdapter's rows and in FlashView's banner pages.
	 */
	private String cover_imageurl;
	private String create_time;
	private String del;
	private int id;
	private String images_url;
	private String name;
	/**
	 * Shown as the second text line of each list row.
	 */
	private String summary;
	private String title;
	private String type_id;
	private int praise_num;
	/**
	 * Shown as text in each row's count field by MyNewsAdapter.
	 */
	private int read_num;
	private int check_id;
	private String created_at;
	/**
	 * DetailsNewsActivity describes the articles it shows as having value 0 here.
	 */
	private int source;
	private String updated_at;

	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCover_imageurl() {
		return cover_imageurl;
	}

	public void setCover_imageurl(String cover_imageurl) {
		this.cover_imageurl = cover_imageurl;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setDel(String del) {
		this.del = del;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImages_url(String images_url) {
		this.images_url = images_url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public void setPraise_num(int praise_num) {
		this.praise_num = praise_num;
	}

	public int getRead_num() {
		return read_num;
	}

	public void setRead_num(int read_num) {
		this.read_num = read_num;
	}

	public void setCheck_id(int check_id) {
		this.check_id = check_id;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
}
