/*
 * Uploads a local file to the UploadFile.ashx endpoint and links it to an entity, then parses the
 * JSON reply into a list of uploaded attachment descriptions. getCommonRequest takes the request
 * from FailFastRequest and sets its content to a multipart/form-data body with two parts, in
 * order. The first part is the entity id as text under the name generalId. The second is the
 * file's bytes under files[], with the file name taken from the path.
 */
package com.belvetec.targetprocess.entity.attachments.request;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpMediaType;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.MultipartContent;
import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;
import com.belvetec.targetprocess.common.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadFileRequest extends FailFastRequest<UploadFileRequest.UploadFileResponse> {

    private final GenericUrl mUrl;

    private String mFilePath;
    private long mEntityId;

    public UploadFileRequest(String filePath, long entityId) {
        super(UploadFileResponse.class);

        mUrl = new GenericUrl(Data.getHost() + "/UploadFile.ashx");
        mFilePath = filePath;
        mEntityId = entityId;
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    @Override
    protected HttpRequest getCommonRequest() throws Exception {
        HttpRequest request = super.getCommonRequest();

        // FileContent opens the file only when the body is written, so a missing or unreadable
        // path fails at send time, not here.
        File file = new File(mFilePath);
        FileContent content = new FileContent("application/octet-stream", file);
        String boundary = "__END_OF_PART__";
        HttpMediaType mediaType = new HttpMediaType("multipart/form-data").setParameter("boundary", boundary);
        MultipartContent multipartContent = new MultipartContent().setMediaType(mediaType);

        HttpHeaders headers = new HttpHeaders();
        headers.set("Content-Disposition", String.format("form-data; name=\"%s\"", "generalId"));
        // The entity id is sent as UTF-8 digits, so 1234 becomes the bytes of "1234". The null
        // type gives this part no declared media type.
        MultipartContent.Part generalIdPart = new MultipartContent.Part(headers, new ByteArrayContent(null, String.valueOf(mEntityId).getBytes("UTF-8")));
        multipartContent.addPart(generalIdPart);

        headers = new HttpHeaders();
        // The filename attribute holds the name that Utils.getFileNameFromPath derives from
        // mFilePath. The file bytes go as application/octet-stream.
        headers.set("Content-Disposition", String.format("form-data; name=\"files[]\"; filename=\"%s\"", Utils.getFileNameFromPath(mFilePath)));
        MultipartContent.Part filePart = new MultipartContent.Part(headers, content);
        multipartContent.addPart(filePart);

        request.setContent(multipartContent);

        return request;
    }

    @Override
    protected String getRequestContent() {
        return "{}";
    }

    @Override
    public long getDefaultCacheDuration() {
        return -1L;
    }

    public static class UploadedAttachment {
        @Key("id")
        public int id;
        @Key("date")
        public String dateSource;
        @Key("name")
        public String name;
        @Key("size")
        public long size;
        @Key("description")
        public String description = "";
        @Key("mimeType")
        public String mimeType = "";
        @Key("uri")
        public String uri = "";
        @Key("thumbnailUri")
        public String thumbnailUri = "";
        @Key("owner")
        public FileOwner owner;
    }

    public static class FileOwner {
        @Key("firstName")
        public String firstName = "";
        @Key("lastName")
        public String lastName = "";
    }

    /**
     * Top-level reply object. items starts as an empty list, so a reply without items yields no
     * entries instead of null.
     */
    public static class UploadFileResponse {
        @Key("items")
        public List<UploadedAttachment> items = new ArrayList<>();
    }

}
