/*
 * Robolectric test that walks the syllabus chain from the home tile: class list, then terms, then
 * subjects, then chapters, then one chapter's video. Each step opens a new activity through the
 * open helper, which waits for a row's text, taps it and follows the started activity. Each
 * endpoint's request is checked to carry the id chosen on the step before it. Finally the
 * chapter's video icon opens VideoActivity, whose WebView must load the embed form of the
 * chapter's video URL.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.sellanex.gladiolus.activity.VideoActivity;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Syllabus from the Home tile: class, term, subject, chapters, a chapter's video. */
@RunWith(RobolectricTestRunner.class)
public class ParentSyllabusTest {
	/**
	 * Prefix joined with each method name for the four stubs and their request lookups.
	 */
	private static final String SYLLABUS = "/Parent/PtSyllabus";
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		school.answer(SYLLABUS + "/MyclassGetStdDiv", "[{\"Standard_Mapping_DivisionId\":\"31\",\"Standard_Mapping_DivisionName\":\"VII A\","
				+ "\"StandardId\":\"7\",\"DivisionId\":\"1\"},{\"Standard_Mapping_DivisionId\":\"32\",\"Standard_Mapping_DivisionName\":\"VII B\","
				+ "\"StandardId\":\"7\",\"DivisionId\":\"2\"}]");
		school.answer(SYLLABUS + "/SyllabusGetExamType", "[{\"Exam_TypeId\":\"1\",\"Exam_TypeName\":\"Term 1\"},{\"Exam_TypeId\":\"2\",\"Exam_TypeName\":\"Term 2\"}]");
		school.answer(SYLLABUS + "/ClassExamTypeSubjectwise", "[{\"SubjectId\":\"5\",\"SubjectName\":\"Mathematics\"},{\"SubjectId\":\"6\",\"SubjectName\":\"Science\"}]");
		school.answer(SYLLABUS + "/GetChapters", "[{\"ChapterId\":\"71\",\"ChapterName\":\"Fractions\",\"ChapterTitle\":\"Chapter 1\","
				+ "\"Description\":\"Adding and comparing fractions\",\"VideoURL\":\"https://www.youtube.com/watch?v=frac01\",\"Status\":\"Completed\","
				+ "\"Counter\":1,\"Lessons\":[{\"LessonId\":\"1\",\"LessonName\":\"Like fractions\",\"Description\":\"\"}]},"
				+ "{\"ChapterId\":\"72\",\"ChapterName\":\"Decimals\",\"ChapterTitle\":\"Chapter 2\",\"Description\":\"Place value of decimals\","
				+ "\"VideoURL\":\"\",\"Status\":\"Pending\",\"Counter\":0,\"Lessons\":[]}]");
	}

	@After
	public void stop() {
		school.stop();
	}

	/**
	 * Waits for the list to have an adapter and show the text, taps every row whose text contains
	 * it, follows the activity that the tap started, and settles so that activity's first request
	 * completes.
	 */
	private static Activity open(Activity from, RecyclerView list, String text) throws Exception {
		Host.until(() -> list.getAdapter() != null && Host.screen(list).contains(text));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.screen(list.getChildAt(i)).contains(text)) Host.tap(list.getChildAt(i));
		}
		Activity next = Host.follow(from);
		Host.settle();
		return next;
	}

	@Test
	public void classTermSubjectChaptersVideo() throws Exception {
		Activity home = Host.login("pt_asha");
		Host.tap(home.findViewById(R.id.syllabus_layout));
		Activity terms = open(home, home.findViewById(R.id.syllabus_rcv), "VII A");
		// The class list itself is asked for with division 31, the division of the logged-in
		// child.
		assertEquals("31", school.requests(SYLLABUS + "/MyclassGetStdDiv").get(0).query.get("Standard_Mapping_DivisionId"));
		Activity subjects = open(terms, terms.findViewById(R.id.class_rcv), "Term 2");
		// Choosing the class sends its Standard_Mapping_DivisionId 31 to the exam-type request.
		assertEquals("31", school.requests(SYLLABUS + "/SyllabusGetExamType").get(0).query.get("Standard_Mapping_DivisionId"));
		Activity chapters = open(subjects, subjects.findViewById(R.id.class_rcv), "Mathematics");
		// Choosing Term 2 sends its Exam_TypeId 2 on to the subjects request.
		assertEquals("2", school.requests(SYLLABUS + "/ClassExamTypeSubjectwise").get(0).query.get("ExamTypeId"));
		RecyclerView list = chapters.findViewById(R.id.syllabus_rcv);
		Host.until(() -> list.getAdapter() != null && Host.screen(list).contains("Decimals"));
		String screen = Host.screen(chapters);
		// The chapters title joins the chosen term, subject and class, e.g. "Syllabus - Term 2".
		assertTrue(screen, screen.contains("Syllabus - Term 2") && screen.contains("Mathematics - VII A") && screen.contains("Adding and comparing fractions"));
		SchoolServer.Request asked = school.requests(SYLLABUS + "/GetChapters").get(0);
		assertEquals("31", asked.query.get("divisionId"));
		assertEquals("5", asked.query.get("subjectId"));

		// Child 0 is the first chapter, the only one with a video URL.
		View fractions = list.getChildAt(0);
		Host.tap(fractions.findViewById(R.id.video_icon));
		Activity video = Host.follow(chapters);
		assertEquals(VideoActivity.class, video.getClass());
		assertTrue(Host.screen(video).contains("Fractions"));
		String page = shadowOf((WebView) video.findViewById(R.id.webview)).getLastLoadData().data;
		// The watch URL is rewritten to its embed form before being loaded as page data.
		assertTrue(page, page.contains("https://www.youtube.com/embed/frac01"));
	}
}
