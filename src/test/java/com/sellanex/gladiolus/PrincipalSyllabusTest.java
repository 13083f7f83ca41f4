/*
 * Walks the principal's syllabus drill-down against a scripted school server whose replies for all
 * four levels are registered up front. The test taps the first class, the second exam type, the
 * first subject, and then the first chapter's video icon. It checks the chapter screen's titles,
 * the exam type and subject ids sent, and the page handed to the video screen's WebView. The
 * server is built from the sample school fixture before the test and stopped after it.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.sellanex.gladiolus.activity.VideoActivity;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The principal browses the syllabus: classes → exam types → subjects → chapters → a chapter's video. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalSyllabusTest {
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
	}

	@After
	public void stop() {
		school.stop();
	}

	@Test
	public void browsesSyllabusToChapterVideo() throws Exception {
		school.answer("/Principal/PrSyllabus/MyclassGetStdDiv", "[{\"Standard_Mapping_DivisionName\":\"VII A\",\"StandardId\":\"7\",\"DivisionId\":\"1\",\"Standard_Mapping_DivisionId\":\"31\"},"
				+ "{\"Standard_Mapping_DivisionName\":\"IV B\",\"StandardId\":\"4\",\"DivisionId\":\"2\",\"Standard_Mapping_DivisionId\":\"22\"}]");
		// Row 1 is Term 2, so the subject request must carry Exam_TypeId 4.
		school.answer("/Principal/PrSyllabus/SyllabusGetExamType", "[{\"Exam_TypeId\":\"3\",\"Exam_TypeName\":\"Term 1\"},{\"Exam_TypeId\":\"4\",\"Exam_TypeName\":\"Term 2\"}]");
		school.answer("/Principal/PrSyllabus/ClassExamTypeSubjectwise", "[{\"SubjectId\":\"8\",\"SubjectName\":\"Science\"},{\"SubjectId\":\"9\",\"SubjectName\":\"History\"}]");
		// Only the first chapter has a video address. The second has an empty one and a lesson, so
		// the video icon is tapped on row 0.
		school.answer("/Principal/PrSyllabus/GetChapters", "[{\"ChapterTitle\":\"Chapter 1\",\"ChapterName\":\"Light\",\"Description\":\"Reflection\",\"VideoURL\":\"https://www.youtube.com/watch?v=abc\",\"Status\":\"Completed\",\"Counter\":1,\"Lessons\":[]},"
				+ "{\"ChapterTitle\":\"Chapter 2\",\"ChapterName\":\"Sound\",\"Description\":\"Echoes\",\"VideoURL\":\"\",\"Status\":\"Pending\",\"Counter\":2,\"Lessons\":[{\"LessonId\":\"1\",\"LessonName\":\"Waves\",\"Description\":\"\"}]}]");
		Activity home = Host.login("pr_meera");
		Host.tap(home.findViewById(R.id.syllabus_layout));
		Host.row(home.findViewById(R.id.syllabus_rcv), 1);
		assertTrue(Host.screen(home), Host.screen(home).contains("IV B"));

		Host.tap(Host.row(home.findViewById(R.id.syllabus_rcv), 0));
		Activity examTypes = Host.follow(home);
		Host.tap(Host.row(examTypes.findViewById(R.id.class_rcv), 1));
		Activity subjects = Host.follow(examTypes);
		Host.tap(Host.row(subjects.findViewById(R.id.class_rcv), 0));
		Activity chapters = Host.follow(subjects);
		Host.row(chapters.findViewById(R.id.syllabus_rcv), 1);
		String screen = Host.screen(chapters);
		// The chapter screen's titles combine the chosen subject and class and name the exam type
		// picked two screens earlier.
		assertTrue(screen, screen.contains("Science - VII A") && screen.contains("Syllabus - Term 2")
				&& screen.contains("Light") && screen.contains("Sound") && screen.contains("Echoes"));
		assertEquals("4", school.requests("/Principal/PrSyllabus/ClassExamTypeSubjectwise").get(0).query.get("ExamTypeId"));
		assertEquals("8", school.requests("/Principal/PrSyllabus/GetChapters").get(0).query.get("subjectId"));

		Host.tap(Host.row(chapters.findViewById(R.id.syllabus_rcv), 0).findViewById(R.id.video_icon));
		Activity video = Host.follow(chapters);
		assertEquals(VideoActivity.class, video.getClass());
		// The video screen loads HTML data into its WebView rather than a URL, so the WebView
		// shadow's last loaded data is searched for the embed form of the watch address's video
		// id.
		String page = shadowOf((WebView) video.findViewById(R.id.webview)).getLastLoadData().data;
		assertTrue(page, page.contains("https://www.youtube.com/embed/abc"));
	}
}
