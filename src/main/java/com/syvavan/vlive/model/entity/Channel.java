/*
 * Bean for one channel. ChannelParser sets its id, tv number, name and sequence from category JSON
 * and can later attach a program list. selectStream picks among the channel's streams using a
 * label remembered per tv number in SelectedStreamStore.
 */
package com.syvavan.vlive.model.entity;

import android.text.TextUtils;

import java.util.List;

public class Channel {
    //tv_no
    private String tvNo;
    //channel_name
    private String name;
    //channel_id
    private String channelId;
    /**
     * ChannelParser fills this with the tv_no value as well, so findChannelBySequence in effect
     * matches tv numbers, ignoring case.
     */
    private String sequence;
    private String url;
    private String logo;

    private List<Stream> streams;
    private List<Program> programs;

    private boolean enabled = false;

    public String getTvNo() {
        return tvNo;
    }

    public void setTvNo(String tvNo) {
        this.tvNo = tvNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getLogo() {
        return logo;
    }

    // Prefers the stream whose label is stored for this channel, else the first one.
    public Stream selectStream() {
        // A null or empty stream list gives null, so callers must handle a channel with no stream.
        if (streams == null || streams.size() < 1) {
            return null;
        }
        Stream stream = null;
        // The lookup is keyed by tvNo. With streams labelled A and B and a stored label of B, B is
        // returned; an unknown label falls through to the first stream.
        String label = SelectedStreamStore.getInstance().getSelectedLabel(tvNo);
        if (!TextUtils.isEmpty(label)) {
            for (Stream s : streams) {
                if (label.equals(s.getLabel())) {
                    stream = s;
                    break;
                }
            }
        }
        if (null == stream) {
            stream = streams.get(0);
        }
        return stream;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
