// Native part of utils/OpenCVHelper ("OpenCV" library): page corner detection and the
// perspective warp that flattens the page. Pixels travel as Java ARGB ints, which lie in memory
// as B, G, R, A bytes, so they are read as a BGRA image.
#include <jni.h>

#include <opencv2/imgproc.hpp>

#include <cmath>
#include <vector>

namespace {

// The largest convex four-sided outline of the binary image, if bigger than minArea.
bool largestQuad(const cv::Mat &binary, double minArea, std::vector<cv::Point> &best, double &bestArea) {
    std::vector<std::vector<cv::Point>> contours;
    cv::findContours(binary, contours, cv::RETR_LIST, cv::CHAIN_APPROX_SIMPLE);
    bool found = false;
    for (const auto &contour : contours) {
        std::vector<cv::Point> approx;
        cv::approxPolyDP(contour, approx, 0.02 * cv::arcLength(contour, true), true);
        double area = std::fabs(cv::contourArea(approx));
        if (approx.size() == 4 && cv::isContourConvex(approx) && area > minArea && area > bestArea) {
            best = approx;
            bestArea = area;
            found = true;
        }
    }
    return found;
}

}  // namespace

extern "C" JNIEXPORT jintArray JNICALL
Java_com_welnofen_camscanner_utils_OpenCVHelper_getBoxPoints(JNIEnv *env, jclass, jintArray pixels, jint width, jint height) {
    jint *data = env->GetIntArrayElements(pixels, nullptr);
    cv::Mat bgra(height, width, CV_8UC4, data);
    cv::Mat gray;
    cv::cvtColor(bgra, gray, cv::COLOR_BGRA2GRAY);
    env->ReleaseIntArrayElements(pixels, data, JNI_ABORT);

    cv::GaussianBlur(gray, gray, cv::Size(5, 5), 0);
    double minArea = 0.05 * width * height;
    std::vector<cv::Point> best;
    double bestArea = 0;

    cv::Mat edges;
    cv::Canny(gray, edges, 50, 150);
    cv::dilate(edges, edges, cv::Mat(), cv::Point(-1, -1), 2);
    largestQuad(edges, minArea, best, bestArea);

    cv::Mat light;
    cv::threshold(gray, light, 0, 255, cv::THRESH_BINARY | cv::THRESH_OTSU);
    largestQuad(light, minArea, best, bestArea);

    jint result[8] = {0, 0, width, 0, 0, height, width, height};
    if (best.size() == 4) {
        for (int i = 0; i < 4; i++) {
            result[2 * i] = best[i].x;
            result[2 * i + 1] = best[i].y;
        }
    }
    jintArray points = env->NewIntArray(8);
    env->SetIntArrayRegion(points, 0, 8, result);
    return points;
}

// Corners come as x0,y0 .. x3,y3 in the order top-left, top-right, bottom-left, bottom-right;
// that quadrilateral is stretched over the whole width x height frame.
extern "C" JNIEXPORT jintArray JNICALL
Java_com_welnofen_camscanner_utils_OpenCVHelper_perspective(JNIEnv *env, jclass, jintArray pixels, jintArray corners, jint width, jint height) {
    jint c[8];
    env->GetIntArrayRegion(corners, 0, 8, c);
    cv::Point2f source[4] = {{(float) c[0], (float) c[1]}, {(float) c[2], (float) c[3]},
                             {(float) c[4], (float) c[5]}, {(float) c[6], (float) c[7]}};
    cv::Point2f target[4] = {{0, 0}, {(float) width, 0}, {0, (float) height}, {(float) width, (float) height}};
    cv::Mat transform = cv::getPerspectiveTransform(source, target);

    jint *data = env->GetIntArrayElements(pixels, nullptr);
    cv::Mat input(height, width, CV_8UC4, data);
    cv::Mat output(height, width, CV_8UC4);
    cv::warpPerspective(input, output, transform, output.size(), cv::INTER_LINEAR, cv::BORDER_REPLICATE);
    env->ReleaseIntArrayElements(pixels, data, JNI_ABORT);

    jintArray warped = env->NewIntArray(width * height);
    env->SetIntArrayRegion(warped, 0, width * height, reinterpret_cast<const jint *>(output.data));
    return warped;
}
