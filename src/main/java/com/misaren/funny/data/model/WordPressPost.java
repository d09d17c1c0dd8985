/*
 * Model for one video post as returned by the server. Gson fills it from JSON, and Parcelable lets
 * it be copied through a Parcel, for example in an Intent or Bundle. Apart from abstractX, each
 * field name matches its JSON key exactly, so renaming a field silently stops Gson from filling
 * it. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.misaren.funny.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WordPressPost implements Parcelable {
    /**
     * {
     * "abstract": "信息摘要（文本）信息摘要（文本）信息摘要（文本）",
     * "video_duration": "20",
     * "create_date": "1526536576",
     * "image": "http://127.0.0.1/upload/2018/05/banner/27bcf316463ead7db3da7ec63e21d3b2.png",
     * "title": "信息标题",
     * "video_path": "http://127.0.0.1/upload/2018/05/news/79fc63af811d6bf888d61ff8c773d1e9.mp4",
     * "tag": "头条,中青",
     * "timeline": 1526536576,
     * "user_id": 1,
     * "user_image": "http://127.0.0.1/public/app/image/fy.png",
     * "o_source": "来源",
     * "id": 1
     * },
     */
    @SerializedName("abstract")
    private String abstractX;
    private String video_duration;
    private String create_date;
    private String image;
    private String title;
    private String video_path;
    private String tag;
    /**
     * Numeric Unix-style timestamp, 1526536576 in the sample above. VideoMainFragment uses the
     * last loaded post's value as the cursor for the next page, and TimeUtils.timedate formats it
     * for display.
     */
    private int timeline;
    /**
     * Used when a row is clicked to open AuthorMainActivity for that author.
     */
    private int user_id;
    private String user_image;
    /**
     * Shown as the author text in each list row.
     */
    private String o_source;
    /**
     * Passed with the title to the player controller for this post.
     */
    private int id;

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimeline(int timeline) {
        this.timeline = timeline;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public void setO_source(String o_source) {
        this.o_source = o_source;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getTag() {
        return tag;
    }

    public int getTimeline() {
        return timeline;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getO_source() {
        return o_source;
    }

    public int getId() {
        return id;
    }


    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.abstractX);
        dest.writeString(this.video_duration);
        dest.writeString(this.create_date);
        dest.writeString(this.image);
        dest.writeString(this.title);
        dest.writeString(this.video_path);
        dest.writeString(this.tag);
        dest.writeInt(this.timeline);
        dest.writeInt(this.user_id);
        dest.writeString(this.user_image);
        dest.writeString(this.o_source);
        dest.writeInt(this.id);
    }

    /**
     * Gson uses a no-argument constructor when one exists, and the Parcelable constructor below
     * would otherwise hide the default one.
     */
    public WordPressPost() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. For example, the first readInt gets
     * timeline, because that is the first int written after the seven strings.
     */
    protected WordPressPost(Parcel in) {
        this.abstractX = in.readString();
        this.video_duration = in.readString();
        this.create_date = in.readString();
        this.image = in.readString();
        this.title = in.readString();
        this.video_path = in.readString();
        this.tag = in.readString();
        this.timeline = in.readInt();
        this.user_id = in.readInt();
        this.user_image = in.readString();
        this.o_source = in.readString();
        this.id = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR field. Android calls it to rebuild a single post or
     * to allocate an array of posts from a Parcel.
     */
    public static final Creator<WordPressPost> CREATOR = new Creator<WordPressPost>() {
        @Override
        public WordPressPost createFromParcel(Parcel source) {
            return new WordPressPost(source);
        }

        @Override
        public WordPressPost[] newArray(int size) {
            return new WordPressPost[size];
        }
    };
}
