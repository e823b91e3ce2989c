/*
 * Turns a shared video link into a standard watch address and a thumbnail address. The constructor
 * checks the link text once and picks a YouTube or Vimeo strategy behind the Video interface, and
 * the public getters delegate to it. Each strategy extracts a video id when it is built and
 * derives both addresses from that id, so a null id makes the link invalid. The Vimeo thumbnail is
 * fetched from the Vimeo JSON API on every call rather than built from the id.
 */
package com.calbenor.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class VideoUtils {

	/**
	 * Null when the link is null or names neither service; the two address getters then return
	 * null and isUrlVideoValid returns false.
	 */
	private Video video = null;

	public VideoUtils(String url) {
		if (url != null) {
			// YouTube is tested first, so a link whose text contains both service names is treated
			// as YouTube.
			if (url.contains("youtube") || url.contains("youtu.be")) {
				video = new YouTube(url);
			} else if (url.contains("vimeo")) {
				video = new Vimeo(url);
			}
		}
	}

	public String getUrlVideoThumb() {
		return video != null ? video.getUrlVideoThumb() : null;
	}

	public String getUrlVideoWatch() {
		return video != null ? video.getUrlVideoWatch() : null;
	}

	public boolean isUrlVideoValid() {
		return getUrlVideoWatch() != null;
	}

	public static interface Video {
		String getUrlVideoWatch();

		String getUrlVideoThumb();
	}

	public static class YouTube implements Video {

		public String url = "";
		public String idVideo = "";

		public YouTube(String url) {
			this.url = url;
			this.idVideo = getIdVideo();
		}

		public String getIdVideo() {
			String videoId = null;
			String url = this.url;

			try {
				if (url != null) {
					// The lookbehind anchors on watch?v=, /videos/ or embed/ and captures up to
					// the next #, & or ?; for example, .../watch?v=abc123&t=5 yields abc123.
					String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
					final Pattern compiledPattern = Pattern.compile(pattern);
					final Matcher matcher = compiledPattern.matcher(this.url);

					if (matcher.find()) {
						videoId = matcher.group();
					} else {
						if (!this.url.contains("youtu.be/")) {
							String[] param = this.url.split("watch?")[1].split("&");
							for (int i = 0; i < param.length; i++) {
								if (param[i].startsWith("v=")){
									videoId = param[i].split("=")[1];
									break;
								}
							}
						} else {
							videoId = this.url.split("youtu.be/")[1];
						}
					}
				}
			} catch (Exception e) {
				//Pode ser que algum formato não seja suportado.
			}

			return videoId;
		}

		/* (non-Javadoc)
		 * @see com.calbenor.util.VideoUtils.Video#getUrlVideoThumb()
		 */
		@Override
		public String getUrlVideoThumb() {
			String url = null;

			if (idVideo != null) {
				url = "http://img.youtube.com/vi/" + idVideo + "/0.jpg";
			}

			return url;
		}

		/* (non-Javadoc)
		 * @see com.calbenor.util.VideoUtils.Video#getUrlVideoWatch()
		 */
		@Override
		public String getUrlVideoWatch() {
			String url = null;

			if (idVideo != null) {
				url = "http://www.youtube.com/watch?v=" + idVideo;
			}

			return url;
		}

	}

	public static class Vimeo implements Video {

		public String url = "";
		public String idVideo = "";

		public Vimeo(String url) {
			this.url = url;
			this.idVideo = getIdVideo();
		}

		public String getIdVideo() {
			String videoId = null;

			if (url != null) {
				try {
					// A link without /video/, or one that ends right after it, splits into fewer
					// than two pieces; the index error is swallowed and the id stays null.
					String[] url = this.url.split("/video/");
					videoId = url[1];
				} catch (Exception e) {
				}
			}

			return videoId;
		}

		/* (non-Javadoc)
		 * @see com.calbenor.util.VideoUtils.Video#getUrlVideoThumb()
		 */
		@Override
		public String getUrlVideoThumb() {
			String url = null;

			if (idVideo != null) {
				// Makes a blocking HTTP request, so it must run off the Android UI thread; any
				// failure is logged and null is returned.
				HttpClient httpclient = new DefaultHttpClient();
				try {
					HttpGet httpget = new HttpGet("http://vimeo.com/api/v2/video/" + idVideo + ".json");
					HttpResponse response = httpclient.execute(httpget);
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						InputStream instream = entity.getContent();

						try {
							JSONArray jsonArray = new JSONArray(toString(instream));
							// The API answers with a JSON array, and the thumbnail_large field of
							// its first element is taken as the address.
							url = jsonArray.getJSONObject(0).getString("thumbnail_large");
						} finally {
							if (instream != null) {
								instream.close();
							}
						}
					}

				} catch (Exception e) {
					Log.e("VideoUtils", "Falha ao acessar API Vimeo", e);
				} finally {
					// A new client is created for each call, and its connection manager is shut
					// down here whether or not the request succeeded.
					httpclient.getConnectionManager().shutdown();
				}
			}

			return url;
		}

		/* (non-Javadoc)
		 * @see com.calbenor.util.VideoUtils.Video#getUrlVideoWatch()
		 */
		@Override
		public String getUrlVideoWatch() {
			String url = null;

			if (idVideo != null) {
				url = "http://vimeo.com/" + idVideo;
			}

			return url;
		}

		private String toString(InputStream is) throws IOException {
			byte[] bytes = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int lidos;

			// Reads in 1024-byte chunks until read reports no more data, then decodes the bytes
			// with the platform default charset.
			while ((lidos = is.read(bytes)) > 0) {
				baos.write(bytes, 0, lidos);
			}

			return new String(baos.toByteArray());
		}

	}

}
